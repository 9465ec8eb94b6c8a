package com.brarovan.httpsdk.http.callback;

/**
 * 采用Android事件回调监听机制, 共有3种类型事件：<br>
 * 1.事件OK: Action逻辑执行完毕，并且服务返回正常数据并解析成功后调用 OK(Object result); <br>
 * 2.事件ERROR: Action逻辑执行完毕, 但是未从服务端返回http代码为200的数据时调用 ERROR(int
 * resultCode, String errorString);<br>
 * 3.事件HTTPERROR：Action逻辑执行完毕，但是未从服务端返回http代码为200的数据时调用HTTPERROR(int http_code)<br>
 * 该类作为一个中级处理类存在，可以让其子类只处理需要关注的类型事件
 *
 */
public class EmptyActionListener implements ActionListener {

    /**
     * The default bodies are empty, so an event that is not overridden, HTTPERROR included, is
     * ignored and no error is raised.
     */
    @Override
    public void OK(Object result) {

    }

    @Override
    public void ERROR(int resultCode, String errorString) {

    }

    @Override
    public void HTTPERROR(int http_code) {

    }

}
