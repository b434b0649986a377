{"helpItem": [
  {"id": "DisplayMainMenu",
   "content": "The main menu lists the configuration tasks. Set the administrator password first; then choose the products (P) and the application server (A). Database configuration (1), server instances (2) and assembly and deployment (3) follow once products and application server are chosen."},
  {"id": "DisplayMainMenu.resetAdmin", "contentresource": "help.mainmenu.resetAdmin"},
  {"id": "DisplayMainMenu.productselector", "content": "Choose the products to configure; products that cannot be combined are refused."},
  {"id": "ResetAdminPasswordStep",
   "content": "Enter the new password of the admin account twice. It must meet the password rules: at least 8 characters, with letters and digits."},
  {"id": "AppServerSelectStep", "content": "Choose the application server the servers will be deployed to."}
]}
