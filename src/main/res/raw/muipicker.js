/* Stand-in for MUI's picker (mui.picker.min.js; no registry serves it): mui.Picker keeps its items and the selected one. */
(function (mui) {
    if (!mui || mui.Picker) { return; }
    mui.Picker = function () { this.items = []; this.index = 0; };
    mui.Picker.prototype.setItems = function (items) { this.items = items || []; this.index = 0; };
    mui.Picker.prototype.getSelectedItem = function () { return this.items[this.index]; };
})(window.mui);
