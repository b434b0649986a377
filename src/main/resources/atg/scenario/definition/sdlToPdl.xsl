<?xml version="1.0"?>
<!-- Converts a scenario definition into a process definition: each segment keeps its event and
     actions, names move from child elements into name attributes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:template match="/scenario">
    <process migrate-subjects="{@migrate-users}">
      <xsl:apply-templates select="segment"/>
    </process>
  </xsl:template>

  <xsl:template match="segment">
    <segment>
      <xsl:if test="@name">
        <xsl:attribute name="name"><xsl:value-of select="@name"/></xsl:attribute>
      </xsl:if>
      <xsl:apply-templates select="event|time|action"/>
    </segment>
  </xsl:template>

  <xsl:template match="event">
    <event name="{normalize-space(event-name)}"/>
  </xsl:template>

  <xsl:template match="time">
    <time recurring="{@recurring}">
      <xsl:for-each select="*/*">
        <xsl:element name="{local-name()}"><xsl:value-of select="normalize-space(.)"/></xsl:element>
      </xsl:for-each>
    </time>
  </xsl:template>

  <xsl:template match="action">
    <action name="{normalize-space(action-name)}">
      <xsl:for-each select="action-param">
        <param name="{@name}" value="{normalize-space(.)}"/>
      </xsl:for-each>
    </action>
  </xsl:template>

</xsl:stylesheet>
