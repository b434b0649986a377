<%@ taglib uri="/dspTaglib" prefix="dsp" %>
<dsp:page>
<html>
<head><title>{0}</title></head>
<body>
<h1>{0}</h1>
</body>
</html>
</dsp:page>
