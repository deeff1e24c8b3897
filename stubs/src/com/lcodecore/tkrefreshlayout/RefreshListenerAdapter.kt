// Stand-in for RefreshListenerAdapter (com.lcodecore:twinklingrefreshlayout), which is not served here:
// the callbacks a TwinklingRefreshLayout reports a refresh / load-more to; both do nothing by default.
package com.lcodecore.tkrefreshlayout

abstract class RefreshListenerAdapter {

    open fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {}

    open fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {}
}
