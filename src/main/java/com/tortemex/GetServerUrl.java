/*
 * Holds two constant addresses of the update description XML as public static fields.
 */
package com.tortemex;

public class GetServerUrl {
    // 服务器数据更新的地址
    public static final String url = "http://www.update-server.example:8888/download/studentUpdate.xml";
    public static final String url1 = "http://update-mirror.example/download/studentUpdate.xml";
}
