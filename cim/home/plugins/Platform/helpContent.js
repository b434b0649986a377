{"helpItem": [
  {"id": "ServerInstanceNameTaskproduction.serverInstanceName",
   "content": "The name of the new production server instance. Its settings go to home/servers/NAME under the installation, and the application server's server or base of that name is used in menu 3."},
  {"id": "ServerInstanceRemoveTaskproduction.serverInstanceName", "content": "The production server instance to remove."},
  {"id": "/atg/dynamo/Configuration_properties.siteHttpServerName",
   "content": "The host name the site is reached at; it is written to atg/dynamo/Configuration.properties of the server instance."}
]}
