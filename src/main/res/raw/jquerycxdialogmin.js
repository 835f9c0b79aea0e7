/* Stand-in for cxDialog (jquery.cxdialog.min.js; no registry serves it): $.cxDialog(info | {title, info, ok, no}) shows a box with OK/cancel buttons. */
(function ($) {
    if (!$) { return; }
    $.cxDialog = function (opts) {
        opts = typeof opts === 'object' ? opts : { info: opts };
        $('#cxdialog').remove();
        var box = $('<div id="cxdialog"><div class="cxdialog_title"></div><div class="cxdialog_info"></div><div class="cxdialog_btns"></div></div>');
        box.find('.cxdialog_title').text(opts.title || '');
        box.find('.cxdialog_info').html(opts.info || '');
        function button(text, fn) {
            $('<a href="javascript:;"></a>').text(text).on('click', function () {
                if (!fn || fn() !== false) { box.remove(); }
            }).appendTo(box.find('.cxdialog_btns'));
        }
        if (opts.no) { button(opts.noText || '\u53d6\u6d88', opts.no); }
        button(opts.okText || '\u786e\u5b9a', opts.ok);
        box.appendTo(document.body);
    };
})(window.jQuery);
