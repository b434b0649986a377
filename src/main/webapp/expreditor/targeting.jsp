<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.nucleus.Nucleus,atg.servlet.ServletUtil,atg.targeting.TargetingValidationException,
            atg.ui.expreditor.LiteralExpression,atg.web.assetmanager.editor.targeting.TargeterFormHandler,
            atg.web.expreditor.targeting.*,java.util.List" %>
<%@ taglib uri="/expreditor" prefix="ee" %>
<%@ taglib uri="/expreditor-el" prefix="eel" %>
<%--
  Edits the rules of a content targeter with the expression editor tags.
  Parameters: targeter (component name), action (addRuleset, addGroup, addRule, setRule, deleteRule,
  deleteRuleset, deleteGroup, moveUp, moveDown, addSiteFilter, setSiteFilter, deleteSiteFilter,
  setSites, save), groupType (DEFAULT or SITE), group, ruleset, ruleType (accept or reject),
  rule, condition (content, people, time or environment), accept (true or false), text.
--%>
<%
  TargeterFormHandler handler = (TargeterFormHandler)
    Nucleus.getGlobalNucleus().resolveName("/atg/web/assetmanager/editor/targeting/TargeterFormHandler");
  String targeter = request.getParameter("targeter");
  if (targeter != null && !targeter.equals(handler.getRepositoryId())) {
    handler.resetFormExceptions();
    handler.setRepositoryId(targeter);
  }
  ContentTargeterService model = (ContentTargeterService)handler.getExpressionService();
  pageContext.setAttribute("model", model);
  pageContext.setAttribute("handler", handler);
  String action = request.getParameter("action");
  String groupType = request.getParameter("groupType");
  pageContext.setAttribute("groupType", (groupType == null || groupType.length() == 0) ? "DEFAULT" : groupType);
  pageContext.setAttribute("group", request.getParameter("group") == null ? "0" : request.getParameter("group"));
  pageContext.setAttribute("ruleset", request.getParameter("ruleset") == null ? "0" : request.getParameter("ruleset"));
  pageContext.setAttribute("rule", request.getParameter("rule") == null ? "0" : request.getParameter("rule"));
  pageContext.setAttribute("ruleType", request.getParameter("ruleType") == null ? "accept" : request.getParameter("ruleType"));
  pageContext.setAttribute("condition", request.getParameter("condition") == null ? "content" : request.getParameter("condition"));
  String message = null;
  try {
%>
<%-- a rule may also be named by the id the page gives it (see createTargetingExpressionId) --%>
<% if (request.getParameter("id") != null) { %>
  <ee:parseTargetingExpressionId var="parsed" encodedId="${param.id}"/>
  <%
    pageContext.setAttribute("groupType", parsed.getRulesetGroupType());
    pageContext.setAttribute("group", String.valueOf(parsed.getRulesetGroupIndex()));
    pageContext.setAttribute("ruleset", String.valueOf(parsed.getRulesetIndex()));
    pageContext.setAttribute("ruleType", parsed.getRuleType());
    pageContext.setAttribute("rule", String.valueOf(parsed.getRuleIndex()));
    pageContext.setAttribute("condition", parsed.getConditionType());
  %>
<% } %>
<% if ("addRuleset".equals(action)) { %><ee:createRuleset expressionModel="${model}" rulesetGroupType="${groupType}" rulesetGroupIndex="${param.group}"/><% } %>
<% if ("addGroup".equals(action)) { %><ee:createRulesetGroup expressionModel="${model}" rulesetGroupType="SITE"/><% } %>
<% if ("addRule".equals(action)) { %><ee:createRule expressionModel="${model}" rulesetGroupType="${groupType}" rulesetGroupIndex="${group}" rulesetIndex="${ruleset}" acceptRule="${param.accept != 'false'}"/><% } %>
<% if ("deleteRule".equals(action)) { %><ee:deleteRule expressionModel="${model}" rulesetGroupType="${groupType}" rulesetGroupIndex="${group}" rulesetIndex="${ruleset}" ruleIndex="${rule}" acceptRule="${param.accept != 'false'}"/><% } %>
<% if ("deleteRuleset".equals(action)) { %><ee:deleteRuleset expressionModel="${model}" rulesetGroupType="${groupType}" rulesetGroupIndex="${group}" rulesetIndex="${ruleset}"/><% } %>
<% if ("deleteGroup".equals(action)) { %><ee:deleteRulesetGroup expressionModel="${model}" rulesetGroupType="${groupType}" rulesetGroupIndex="${group}"/><% } %>
<% if ("moveUp".equals(action) || "moveDown".equals(action)) { %><eel:moveRuleset expressionModel="${model}" rulesetGroupType="${groupType}" rulesetGroupIndex="${group}" rulesetIndex="${ruleset}" isMoveUp="${param.action == 'moveUp'}"/><% } %>
<% if ("addSiteFilter".equals(action)) { %><ee:createSiteFilterDefinition expressionModel="${model}" rulesetGroupType="${groupType}" rulesetGroupIndex="${group}" rulesetIndex="${ruleset}"/><% } %>
<% if ("deleteSiteFilter".equals(action)) { %><ee:deleteSiteFilterDefinition expressionModel="${model}" rulesetGroupType="${groupType}" rulesetGroupIndex="${group}" rulesetIndex="${ruleset}"/><% } %>
<% if ("setRule".equals(action) || "setSiteFilter".equals(action) || "setSites".equals(action)) { %>
  <ee:findTargetingExpression var="edited" expressionModel="${model}" terminalId="0"
      rulesetGroupType="${groupType}" rulesetGroupIndex="${group}" rulesetType="${groupType}" rulesetIndex="${ruleset}"
      ruleType="${param.action == 'setRule' ? ruleType : (param.action == 'setSites' ? 'siteList' : 'siteFilter')}"
      ruleIndex="${rule}" conditionType="${condition}"/>
<%  ((LiteralExpression)pageContext.getAttribute("edited")).setValue(request.getParameter("text")); %>
<% } %>
<%
    if ("save".equals(action)) {
      handler.resetFormExceptions();
      handler.handleUpdate(ServletUtil.getDynamoRequest(request), ServletUtil.getDynamoResponse(request, response));
      message = handler.getFormError() ? "not saved: " + handler.getFormExceptions() : "saved " + handler.getRepositoryId();
    }
  }
  catch (Exception exc) {
    message = "error: " + exc;
  }
%>
<html><head><title>Targeting rules of ${handler.repositoryId}</title></head>
<body>
<h1>Targeting rules of <span id="targeter">${handler.repositoryId}</span></h1>
<p>Targeted items: <span id="items">${handler.targetedRepository} / ${handler.targetedRepositoryView}</span>;
 sites on items: <ee:isMultisiteEnabled var="multisite" expressionModel="${model}"/><span id="multisite">${multisite}</span>;
 multisite mode: <ee:isMultisiteMode var="multisiteMode"/><span id="multisiteMode">${multisiteMode}</span>;
 modified: <span id="modified">${handler.modified}</span></p>
<% if (message != null) { %><p id="message"><%= message %></p><% } %>
<%
  TargetingValidationException[] errors = model.validateTargeter();
  for (int i = 0; i < errors.length; i++) { %><p class="error">invalid: <%= errors[i].getMessage() %></p><% }
  String[] types = { "DEFAULT", "SITE" };
  for (int t = 0; t < types.length; t++) {
    pageContext.setAttribute("t", types[t]);
%>
  <ee:getRulesetGroupsByType var="groups" expressionModel="${model}" rulesetGroupType="${t}"/>
<%
    List groups = (List)pageContext.getAttribute("groups");
    for (int g = 0; g < groups.size(); g++) {
      RulesetGroup group = (RulesetGroup)groups.get(g);
      pageContext.setAttribute("g", String.valueOf(g));
%>
  <h2><%= types[t] %> group <%= g %><% if (t > 0) { %> for sites
    <ee:findTargetingExpression var="sites" expressionModel="${model}" terminalId="0" rulesetGroupType="${t}" rulesetGroupIndex="${g}" ruleType="siteList"/>[${sites.value}]<% } %></h2>
<%
      for (int r = 0; r < group.getNumRulesets(); r++) {
        RulesetObject ruleset = group.getRulesetAt(r);
        pageContext.setAttribute("r", String.valueOf(r));
%>
  <h3>Rule set <%= r %><% if (ruleset.getSiteFilter() != null) { %>, site filter
    <ee:findTargetingExpression var="filter" expressionModel="${model}" terminalId="0" rulesetGroupType="${t}" rulesetGroupIndex="${g}" rulesetType="${t}" rulesetIndex="${r}" ruleType="siteFilter"/>[${filter.value}]<% } %></h3>
<%
        String[] ruleTypes = { "accept", "reject" };
        for (int k = 0; k < 2; k++) {
          int count = (k == 0) ? ruleset.getNumAcceptRules() : ruleset.getNumRejectRules();
          for (int i = 0; i < count; i++) {
            pageContext.setAttribute("k", ruleTypes[k]);
            pageContext.setAttribute("i", String.valueOf(i));
            String[] conditions = { "content", "people", "time", "environment" };
            for (int c = 0; c < conditions.length; c++) {
              pageContext.setAttribute("c", conditions[c]);
%>
  <ee:createTargetingExpressionId var="exprId" rulesetGroupType="${t}" rulesetGroupIndex="${g}" rulesetType="${t}" rulesetIndex="${r}" ruleType="${k}" ruleIndex="${i}" conditionType="${c}"/>
  <ee:findTargetingExpression var="expr" expressionModel="${model}" terminalId="0" rulesetGroupType="${t}" rulesetGroupIndex="${g}" rulesetType="${t}" rulesetIndex="${r}" ruleType="${k}" ruleIndex="${i}" conditionType="${c}"/>
<%            if (pageContext.getAttribute("expr") != null && ((LiteralExpression)pageContext.getAttribute("expr")).getValue() != null) { %>
  <pre id="${exprId}">${k} rule ${i}, ${c}: <%= String.valueOf(((LiteralExpression)pageContext.getAttribute("expr")).getValue()).replace("<", "&lt;") %></pre>
<%            }
            }
          }
        }
      }
    }
  }
%>
<h2>Rules text</h2>
<pre id="rules"><%= model.getExpressionText().replace("<", "&lt;") %></pre>
<h2>Site overrides</h2>
<pre id="overrides"><%= String.valueOf(model.getOverrideText()).replace("<", "&lt;") %></pre>
</body></html>
