// Injected by StatisticsWebviewClient after each finished page. Sends the page's facts, as
// strings, to the H5StatisticJSInterface that the app registered under the name "ZAStatistics".
(function () {
    if (window.ZAStatistics) {
        window.ZAStatistics.zaCoreH5Statistics(JSON.stringify({
            url: String(location.href),
            title: String(document.title)
        }));
    }
})();
