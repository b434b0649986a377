<%@ taglib uri="/dspTaglib" prefix="dsp" %>
<dsp:page>
<html>
<head><title>Welcome</title></head>
<body>
<h1>Welcome</h1>
</body>
</html>
</dsp:page>
