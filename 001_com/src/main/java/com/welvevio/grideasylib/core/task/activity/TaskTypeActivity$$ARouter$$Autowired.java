/*
 * Fills TaskTypeActivity's taskType, dataType, sceneType and title fields from the Intent extras
 * of the same names when ARouter injects it. Absent int extras become 0 and an absent title stays
 * null. The target is cast straight to TaskTypeActivity.
 */
package com.welvevio.grideasylib.core.task.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskTypeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskTypeActivity substitute = (TaskTypeActivity)target;
    substitute.taskType = substitute.getIntent().getIntExtra("taskType", 0);
    substitute.dataType = substitute.getIntent().getIntExtra("dataType", 0);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.sceneType = substitute.getIntent().getIntExtra("sceneType", 0);
  }
}
