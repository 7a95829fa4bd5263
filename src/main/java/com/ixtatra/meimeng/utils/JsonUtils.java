/*
 * Moves JSON between fastjson and the file system. saveFile writes a string to a path, creating
 * parent folders. jsonToBean parses a file into the runtime class of a sample object.
 * mapJsonToList pulls one keyed list out of a JSON array of maps. getJsonString builds a fixed
 * sample in that array-of-maps shape. Errors in the methods that catch them are printed, and the
 * caller gets nothing or null rather than an exception.
 */
package com.ixtatra.meimeng.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInfoBean;
import com.ixtatra.meimeng.weddinginvitation.bean.SaveTemplateInnerBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * json格式文件的操作工具类
 *
 */
public class JsonUtils {
	/**
	 * 将对象转为json字符串（结果未保存）
	 * @param object
	 * @param filePath
	 */
	public static void saveJsonToFile(Object object,String filePath){
		String json = JSON.toJSONString(object);
	}

	/**
	 * 将字符串保存到文件中
	 * @param toSaveString
	 * @param filePath
	 */
	public static void saveFile(String toSaveString,String filePath){
		try{
			File saveFile = new File(filePath);
			if (!saveFile.exists()) {
				// getParent returns null for a bare file name, and new File(null) then throws
				// NullPointerException, which the catch below prints.
				File dir = new File(saveFile.getParent());
				dir.mkdirs();
				saveFile.createNewFile();
			}
			// Opening the stream truncates any existing content, so the file holds only the new
			// string afterwards.
			FileOutputStream outStream = new FileOutputStream(saveFile);
			try {
				// getBytes uses the platform default charset.
				outStream.write(toSaveString.getBytes());
			} finally {
				outStream.close();
			}
			} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * json 转为对象
	 * @param context
	 * @param filePath
	 * @param object
	 * @return Object 返回类型
	 */
	public static Object jsonToBean(Context context,String filePath,Object object){
		try {
		    File jsonFile = new File(filePath);
			InputStream is = new FileInputStream(jsonFile);
			String json = TextUtil.InputStreamToString(is);
			// Only the runtime class of object is used, so a null sample throws
			// NullPointerException and the method returns null.
			return JSON.parseObject(json,object.getClass());
	    }catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
		 e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns an array of two single-key objects, "key1" and "key2". Each holds a
	 * SaveTemplateInfoBean whose list has the same two inner beans, in opposite orders. Because
	 * the same bean objects recur, fastjson's default reference detection may write the repeats as
	 * "$ref" entries.
	 */
	public static String  getJsonString(){
		List<SaveTemplateInnerBean> list1 = new ArrayList<SaveTemplateInnerBean>();
        SaveTemplateInnerBean stInnner1 = new SaveTemplateInnerBean();
        stInnner1.setModelPath("111111111111111");
        stInnner1.setModlePosition("222222222222");
        stInnner1.setSavePath("333333333333");
        
        SaveTemplateInnerBean stInnner2 = new SaveTemplateInnerBean();
        stInnner2.setModelPath("111111111111111");
        stInnner2.setModlePosition("222222222222");
        stInnner2.setSavePath("333333333333");
        
        list1.add(stInnner1);
        list1.add(stInnner2);
        
        List<SaveTemplateInnerBean> list2 = new ArrayList<SaveTemplateInnerBean>();
        list2.add(stInnner2);
        list2.add(stInnner1);
        
        List<Map<String,Object>> listsub = new ArrayList<Map<String,Object>>();
        
        SaveTemplateInfoBean stInfo1 =new SaveTemplateInfoBean();
        Map<String,Object> mapsub1 =new HashMap<String,Object>();
        stInfo1.setList(list1);
        mapsub1.put("key1", stInfo1);
        listsub.add(mapsub1);
        
        SaveTemplateInfoBean stInfo2 =new SaveTemplateInfoBean();
        stInfo2.setList(list2);
        Map<String,Object> mapsub2 =new HashMap<String,Object>();
        mapsub2.put("key2", stInfo2);
        listsub.add(mapsub2);
        
        String jsonString22 =JSON.toJSONString(listsub);
        
        System.out.println("json字符串:"+jsonString22);
        return jsonString22;
	}
	
	
	/**
	 * 解析
	 */
	public static <T>List<T> mapJsonToList(String key,Context context,String filePath,List<T> clazz){
		// filePath is parsed as JSON text itself, not opened as a file. The list from the last
		// map that holds key is returned. The result is null on an
		// empty list or a parse error.
		try {
			List<T> list1=null;
			
			// This empty list is replaced by the parse result on the next line.
			List<Map<String,List<T>>> listsub =new ArrayList<Map<String,List<T>>>();
			listsub =(List<Map<String, List<T>>>) JSON.parseObject(filePath, new TypeReference<List<Map<String,List<T>>>>(){});
			for (Map<String, List<T>> map : listsub) {
				// Example: for [{"a":[x]},{"a":[y]}] and key "a", the loop ends with [y].
				if (map.containsKey(key)) list1=	map.get(key);
			}
			return list1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
