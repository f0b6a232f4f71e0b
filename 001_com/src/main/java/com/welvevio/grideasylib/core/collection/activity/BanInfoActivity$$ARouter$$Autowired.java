/*
 * Copies the launching Intent's extras into the @Autowired fields of a BanInfoActivity, reading
 * each field from its own extra key and using 0 or false when a key is absent. The activity must
 * call ARouter's inject before it reads any of these fields.
 */
package com.welvevio.grideasylib.core.collection.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BanInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BanInfoActivity substitute = (BanInfoActivity)target;
    substitute.cityPartsTitle = substitute.getIntent().getStringExtra("cityPartsTitle");
    substitute.type = substitute.getIntent().getIntExtra("type", 0);
    // The extra key here is "id", not the field name id_2, so callers routing to this screen must
    // pass "id".
    substitute.id_2 = substitute.getIntent().getIntExtra("id", 0);
    substitute.dataType = substitute.getIntent().getIntExtra("dataType", 0);
    substitute.moduleType = substitute.getIntent().getIntExtra("moduleType", 0);
    substitute.isGridInfo = substitute.getIntent().getBooleanExtra("isGridInfo", false);
    substitute.parentId = substitute.getIntent().getIntExtra("parentId", 0);
  }
}
