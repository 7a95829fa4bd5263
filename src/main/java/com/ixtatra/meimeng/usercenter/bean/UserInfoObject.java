/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.ixtatra.meimeng.usercenter.bean;

public class UserInfoObject {
}
