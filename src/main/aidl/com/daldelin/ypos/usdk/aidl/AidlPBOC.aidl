package com.daldelin.ypos.usdk.aidl;

interface AidlPBOC {
}
