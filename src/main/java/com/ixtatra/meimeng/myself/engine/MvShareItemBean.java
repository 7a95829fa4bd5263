/*
 * Empty serializable type that declares no fields or methods.
 */
package com.ixtatra.meimeng.myself.engine;

import java.io.Serializable;

public class MvShareItemBean implements Serializable {
}
