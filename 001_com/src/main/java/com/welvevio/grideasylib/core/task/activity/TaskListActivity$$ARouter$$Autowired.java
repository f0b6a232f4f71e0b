/*
 * Fills TaskListActivity's dataType, status and title fields from the Intent extras of the same
 * names when ARouter injects it. A missing int extra becomes 0 and a missing title stays null. The
 * target is cast straight to TaskListActivity.
 */
package com.welvevio.grideasylib.core.task.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskListActivity substitute = (TaskListActivity)target;
    substitute.dataType = substitute.getIntent().getIntExtra("dataType", 0);
    substitute.status = substitute.getIntent().getIntExtra("status", 0);
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
