package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiDetailResult; the app asks for no such search, so none is made.
 */
public class PoiDetailResult extends SearchResult {
}
