// Stand-in for the QQ share SDK's error (no SDK here: nothing is shared).
package com.tencent.tauth;

public class UiError
{
}
