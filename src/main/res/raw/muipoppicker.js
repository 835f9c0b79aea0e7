/* Stand-in for MUI's pop picker (mui.poppicker.js; no registry serves it): mui.PopPicker shows the app's own picker (selectItemDataHandler) with one column. */
(function (mui) {
    if (!mui || mui.PopPicker) { return; }
    mui.PopPicker = function () { this.data = []; };
    mui.PopPicker.prototype.setData = function (data) { this.data = data || []; };
    mui.PopPicker.prototype.show = function (callback) {
        var data = this.data;
        var texts = data.map(function (item) { return item.text; });
        WebViewJavascriptBridge.callHandler('selectItemDataHandler', { value: '0', item1: texts }, function (reply) {
            var result = JSON.parse(reply);
            if (result.result === '0') { callback([data[parseInt(result.item1, 10)]]); }
        });
    };
})(window.mui);
