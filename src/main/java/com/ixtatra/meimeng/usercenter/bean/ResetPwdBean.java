/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.ixtatra.meimeng.usercenter.bean;

import java.io.Serializable;

public class ResetPwdBean implements Serializable{

}
