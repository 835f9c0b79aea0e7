/* Stand-in for jQuery Mobile (jquery.mobile.min.js): npm's jquery-mobile@1.4.1 build is 195 KB and would break the app's size budget. Gives $.mobile and the mobileinit/pagecreate events only. */
(function ($) {
    if (!$ || $.mobile) { return; }
    $.mobile = { version: 'stand-in', changePage: function (url) { location.href = url; } };
    $(document).trigger('mobileinit');
    $(function () { $('[data-role=page]').addClass('ui-page ui-page-active').trigger('pagecreate'); });
})(window.jQuery);
