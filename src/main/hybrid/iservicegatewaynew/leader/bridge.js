// Calls the app: xuntong:<method>:<callbackId>:<URL-encoded JSON>; the app answers with
// XuntongJSBridge.handleMessageFromXT(callbackId, response).
var XuntongJSBridge = (function () {
  var nextId = 1, callbacks = {};
  return {
    call: function (method, params, callback) {
      var id = nextId++;
      if (callback) callbacks[id] = callback;
      var frame = document.createElement('iframe');
      frame.style.display = 'none';
      frame.src = 'xuntong:' + method + ':' + id + ':' + encodeURIComponent(JSON.stringify(params || {}));
      document.documentElement.appendChild(frame);
      setTimeout(function () { frame.parentNode.removeChild(frame); }, 0);
    },
    handleMessageFromXT: function (id, resp) {
      var cb = callbacks[id];
      delete callbacks[id];
      if (cb) cb(resp);
    }
  };
})();
