// Stands in for Umeng's update description (never produced: no update is ever reported).
package com.umeng.update;

public class UpdateResponse {
}
