/*
 * Removes every newline character from a string, leaving carriage returns and other whitespace as
 * they are.
 */
package com.ixtatra.meimeng.utils;

public class StringUtils { 
   /**
   * 去除字符串中的换行符（reg、reStr 未使用）
   * @param resString  需要去除换行符的字符串
   */
  public static String removeEnter(String resString,String reg,String reStr){
      resString=resString.replace("\n","");
	  return resString;
  }


}
