package com.brarera.user.bean;

import java.io.Serializable;

/**
 * 可序列化的空基类，不封装任何数据
 */

public class BaseBean implements Serializable {
}
