// Stands in for Umeng's share board entry (the app reads nothing from it).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
