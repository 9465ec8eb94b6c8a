package com.brarovan.httpsdk.bean;

public class ZQUserTaskInfo {
}
