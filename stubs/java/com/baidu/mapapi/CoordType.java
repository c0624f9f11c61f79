// Stand-in for the Baidu map SDK's CoordType (plain stand-in; the real SDK is not rebuilt).
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
