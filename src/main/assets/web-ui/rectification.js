// 问题整改 (wtzg) 与 立行立改 (lxlg) 两页共用：P 由页面给出所用的 android 接口方法
var tab = 0, rows = [], cur = null;

function esc(s) {
  return s == null ? '' : String(s).replace(/[&<>"']/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; });
}
function time(v) {
  if (v == null || v === '') return '';
  var d = new Date(typeof v === 'number' ? v : String(v).replace(/-/g, '/'));
  if (isNaN(d)) return String(v);
  function two(n) { return (n < 10 ? '0' : '') + n; }
  return d.getFullYear() + '-' + two(d.getMonth() + 1) + '-' + two(d.getDate()) + ' ' + two(d.getHours()) + ':' + two(d.getMinutes());
}
function call(fn) {
  try { return fn(); } catch (e) { alert('操作失败：' + e.message); }
}
function parse(s) {
  try { return JSON.parse(s); } catch (e) { return null; }
}

function showList(t) {
  tab = t; cur = null;
  document.getElementById('tab0').className = t ? 'off' : '';
  document.getElementById('tab1').className = t ? '' : 'off';
  document.getElementById('info').hidden = true;
  document.getElementById('list').hidden = false;
  rows = parse(call(function () { return android[t ? P.done : P.todo](); })) || [];
  var html = '';
  rows.forEach(function (p, i) {
    html += '<div class="item" onclick="openProblem(rows[' + i + '].id)"><b>' + esc(p.riverName) + '</b><br>'
      + '问题类型：' + esc(p.problemTypeName) + '<br>问题来源：' + esc(p.problemSourceName)
      + '<br>登记时间：' + time(p.reportTime) + '</div>';
  });
  document.getElementById('rows').innerHTML = html || '<div class="item">暂无数据</div>';
}

function openProblem(id) {
  cur = parse(call(function () { return android.findByLxlgInfo(id); }));
  if (!cur) return;
  cur.mImageUrl = cur.mImageUrl || [];
  cur.eImageUrl = cur.eImageUrl || [];
  // 处理记录：服务器 getProblemRecods 的结果（数组，或 AjaxJson 的 object）
  var r = parse(android.getProblemList(id)) || [];
  cur.records = Array.isArray(r) ? r : (r.object || []);
  document.getElementById('list').hidden = true;
  document.getElementById('info').hidden = false;
  showProblem();
}

function photos(title, list, type) {
  var html = '<div class="item"><b>' + title + '</b><br>';
  list.forEach(function (url, i) {
    html += '<img src="' + esc(url) + '"' + (type && !tab ? ' onclick="removePhoto(\'' + type + '\',' + i + ')"' : '') + '>';
  });
  if (type && !tab) {
    html += '<br><button onclick="android.takePhoto(cur.id,\'' + type + '\')">拍照</button>'
      + '<button onclick="android.choosePhoto(cur.id,\'' + type + '\')">相册</button>';
  }
  return html + '</div>';
}

function showProblem() {
  var p = cur, html = '<div class="item"><b>' + esc(p.riverName) + '</b>';
  (p.fieldList || []).forEach(function (f) {
    var v = [];
    for (var k in f) v.push(esc(f[k]));
    html += '<br>' + v.join(' ');
  });
  if (p.otherRemark) html += '<br>其他说明：' + esc(p.otherRemark);
  html += '<br><button onclick="android.toLocationProblem(cur.id)">地图定位</button></div>';
  html += photos('问题照片', p.sImageUrl || [], null) + photos('整改中照片', p.mImageUrl, '10') + photos('整改后照片', p.eImageUrl, '11');
  html += '<div class="item"><b>处理记录</b>';
  p.records.forEach(function (r) {
    html += '<br>' + time(r.handlerTime) + ' ' + esc(r.handlerPersionName) + ' ' + esc(r.reason);
  });
  html += '</div><div class="item"><button onclick="showList(tab)">返回列表</button>';
  if (!tab) html += '<button onclick="save()">保存</button><button onclick="submit()">提交</button>';
  document.getElementById('info').innerHTML = html + '</div>';
}

// WebViewActivity 拍照或选图后回调：url 带 id 与 businessType 参数
function refreshPhoto(url) {
  if (!cur) return;
  (/businessType=11/.test(url) ? cur.eImageUrl : cur.mImageUrl).push(url);
  showProblem();
}

function removePhoto(type, i) {
  if (!confirm('删除这张照片？')) return;
  (type === '11' ? cur.eImageUrl : cur.mImageUrl).splice(i, 1);
  showProblem();
}

function problemJson() {
  var p = {};
  for (var k in cur) if (k !== 'records' && k !== 'fieldList') p[k] = cur[k];
  return JSON.stringify(p);
}

function save() {
  call(function () { android[P.save](problemJson()); });
}

function submit() {
  if (!confirm('确定提交？')) return;
  call(function () { android[P.submit](problemJson()); });
  showList(0);
}

showList(0);
