// Stand-in for the GPU camera recorder's lens facing, because that library is not served here.
package com.daasuu.camerarecorder;

public enum LensFacing {
    BACK, FRONT
}
