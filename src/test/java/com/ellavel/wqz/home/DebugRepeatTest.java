package com.ellavel.wqz.home;

import org.junit.Test;

public class DebugRepeatTest extends HomeErrorPathsTest {
	@Test public void e1() throws Exception { listReloadsAfterANetworkErrorAndRefreshReplacesTheCache(); }
	@Test public void e2() throws Exception { listReloadsAfterANetworkErrorAndRefreshReplacesTheCache(); }
	@Test public void e3() throws Exception { listReloadsAfterANetworkErrorAndRefreshReplacesTheCache(); }
	@Test public void e4() throws Exception { listReloadsAfterANetworkErrorAndRefreshReplacesTheCache(); }
	@Test public void e5() throws Exception { listReloadsAfterANetworkErrorAndRefreshReplacesTheCache(); }
	@Test public void e6() throws Exception { listReloadsAfterANetworkErrorAndRefreshReplacesTheCache(); }
	@Test public void e7() throws Exception { listReloadsAfterANetworkErrorAndRefreshReplacesTheCache(); }
	@Test public void e8() throws Exception { listReloadsAfterANetworkErrorAndRefreshReplacesTheCache(); }
	NewsListTest n = new NewsListTest();
	@Test public void n1() throws Exception { n.newsListLoadsPagesAndOpensAnArticle(); }
	@Test public void n2() throws Exception { n.newsListLoadsPagesAndOpensAnArticle(); }
	@Test public void n3() throws Exception { n.newsListLoadsPagesAndOpensAnArticle(); }
	@Test public void n4() throws Exception { n.newsListLoadsPagesAndOpensAnArticle(); }
	@Test public void n5() throws Exception { n.newsListLoadsPagesAndOpensAnArticle(); }
	@Test public void n6() throws Exception { n.newsListLoadsPagesAndOpensAnArticle(); }
}
