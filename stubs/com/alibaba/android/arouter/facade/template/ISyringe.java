// Stands in for ARouter's ISyringe: what a generated X$$ARouter$$Autowired implements.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {

  void inject(Object target);
}
