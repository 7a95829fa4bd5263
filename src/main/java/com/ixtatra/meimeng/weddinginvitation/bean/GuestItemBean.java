package com.ixtatra.meimeng.weddinginvitation.bean;

import java.io.Serializable;

public class GuestItemBean implements Serializable {
}
