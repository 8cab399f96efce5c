// Stand-in for the QQ share SDK's entry (no SDK here: nothing is shared or signed in; the app
// only keeps a field of this type).
package com.tencent.tauth;

public class Tencent
{
}
