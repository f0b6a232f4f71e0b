package com.umeng.socialize.shareboard;

// Stands in for Umeng's share board entry (the app reads nothing from it).
public class SnsPlatform {
}
