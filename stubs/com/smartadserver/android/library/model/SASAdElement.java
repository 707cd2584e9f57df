// Plain stand-in for the Smart AdServer SDK's loaded-ad description; the stand-in SDK never loads one.
package com.smartadserver.android.library.model;

public class SASAdElement {
}
