// Stands in for ARouter's SerializationService: a provider type the generated injectors ask for (this app declares none).
package com.alibaba.android.arouter.facade.service;

public interface SerializationService {
}
