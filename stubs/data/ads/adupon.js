document.write('<div id="stub-ad" style="width:320px;height:50px;background:#f1c40f;text-align:center;line-height:50px">Stub ad</div>');
