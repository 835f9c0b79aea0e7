/* The app's own JS side of the bridge: WebViewJavascriptBridge (Java object _WebViewJavascriptBridge). */
(function () {
    if (window.WebViewJavascriptBridge) { return; }
    var handlers = {}, callbacks = {}, uniqueId = 0, defaultHandler = null;

    function text(data) {
        return data === undefined || data === null || typeof data === 'string' ? data : JSON.stringify(data);
    }
    function send(data, callback, handlerName) {
        var callbackId = null;
        if (callback) {
            callbackId = 'js_cb_' + (++uniqueId);
            callbacks[callbackId] = callback;
        }
        _WebViewJavascriptBridge._handleMessageFromJs(text(data), null, null, callbackId, handlerName || null);
    }
    window.WebViewJavascriptBridge = {
        init: function (handler) { defaultHandler = handler; },
        send: function (data, callback) { send(data, callback, null); },
        callHandler: function (name, data, callback) { send(data, callback, name); },
        registerHandler: function (name, handler) { handlers[name] = handler; },
        _handleMessageFromJava: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) { callback(message.responseData); }
                return;
            }
            var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;
            if (!handler) { return; }
            handler(message.data, function (responseData) {
                if (message.callbackId) {
                    _WebViewJavascriptBridge._handleMessageFromJs(null, message.callbackId, text(responseData), null, null);
                }
            });
        },
        dispatchUIEventFromJava: function (name, data) {
            var event = document.createEvent('Events');
            event.initEvent(name, true, true);
            event.data = data;
            document.dispatchEvent(event);
        }
    };
    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady', true, true);
    ready.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(ready);
})();
