// Stand-in for the location SDK's request settings, written from the project's calls. The stand-in client
// reports one fix per start, so the settings change nothing.
package com.baidu.location;

public class LocationClientOption {
}
