package com.lorlarix.interfaces;

import java.util.List;

public interface MyProductType {
    void setTypelist(List<String> list ,List<String> ids);
}
