package com.umeng.update;

// Stands in for Umeng's update description (never produced: no update is ever reported).
public class UpdateResponse {
}
