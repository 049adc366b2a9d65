// Stand-in for the map search SDK (not served by any registry): a share link result (no such search is made here).
package com.baidu.mapapi.search;

public class MKShareUrlResult {

}
