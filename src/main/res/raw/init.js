/* The app's own start-up script, run after appName, appVersion, deviceId, statusTint, titleColor and
   statusBarHeight are set: what the app calls on the page when the page does not define it. */
if (typeof window.setStatusBarTint !== 'function') {
    window.setStatusBarTint = function (color) {
        statusTint = color;
        document.documentElement.style.backgroundColor = color;
    };
}
