package com.sellario.faceauth;

class NewsLoadHandler implements AuthCallback {
    final HomePage page;

    NewsLoadHandler(HomePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String reqId) {
        this.page.fetchAppInfo(reqId);
    }

    @Override
    public void onProgress(String reqId, int i) {

    }

    @Override
    public void onError(String reqId) {
        this.page.showToast("加载资讯失败");
        this.page.hideProgress();
    }
}
