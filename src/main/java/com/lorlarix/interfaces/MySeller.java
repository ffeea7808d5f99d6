package com.lorlarix.interfaces;

public interface MySeller extends BaseInterfaces{
    void execute(String device_id, String[] orderProduct);
}
