package com.lorlarix.interfaces;

public interface MyLogin extends BaseInterfaces{
    void execute(String tel,String password);
    void fail(String message);
}
