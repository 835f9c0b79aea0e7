/* Stand-in for MUI (mui.min.js; npm's "mui" package is an empty placeholder and no registry serves MUI): mui(selector), mui.ready, mui.toast through the app's bridge. */
(function () {
    if (window.mui) { return; }
    var mui = function (selector) { return document.querySelectorAll(selector); };
    mui.ready = function (fn) {
        if (document.readyState !== 'loading') { fn(); } else { document.addEventListener('DOMContentLoaded', fn); }
    };
    mui.toast = function (message) { WebViewJavascriptBridge.callHandler('showToastHandler', message); };
    window.mui = mui;
})();
