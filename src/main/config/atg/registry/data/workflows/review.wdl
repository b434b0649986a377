<?xml version="1.0"?>
<!-- A workflow: once started, the task "write" is done, then the task "review" accepts the
     work or sends it back to "write". -->
<process>
  <segment name="main">
    <event>
      <event-name>atg.workflow.StartWorkflow</event-name>
    </event>
    <label id="1.2">
      <attribute name="atg.workflow.name"><constant>write</constant></attribute>
    </label>
    <fork exclusive="true">
      <branch>
        <event>
          <event-name>atg.workflow.TaskOutcome</event-name>
          <attribute name="atg.workflow.name"><constant>written</constant></attribute>
        </event>
      </branch>
    </fork>
    <label>
      <attribute name="atg.workflow.name"><constant>review</constant></attribute>
    </label>
    <fork exclusive="true">
      <branch>
        <event>
          <event-name>atg.workflow.TaskOutcome</event-name>
          <attribute name="atg.workflow.name"><constant>accepted</constant></attribute>
        </event>
        <stop/>
      </branch>
      <branch>
        <event>
          <event-name>atg.workflow.TaskOutcome</event-name>
          <attribute name="atg.workflow.name"><constant>rejected</constant></attribute>
        </event>
        <jump target="1.2"/>
      </branch>
    </fork>
  </segment>
</process>
