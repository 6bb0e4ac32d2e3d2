// { "framework": "Vue" }
// Local page that WeexActivity and WeexDialogActivity render when the URL is "HelloWorld.js".
new Vue({
  el: '#root',
  data: { message: 'Hello World' },
  render: function (h) {
    return h('div', { staticStyle: { alignItems: 'center', justifyContent: 'center' } }, [
      h('text', { staticStyle: { fontSize: '48px', color: '#1E88E5' } }, [this.message])
    ])
  }
})
