// Stand-in for the location SDK's listener, written from the project's calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
