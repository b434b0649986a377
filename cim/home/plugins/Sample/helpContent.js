{"helpItem": [
  {"id": "EnterGreeting", "content": "Type any text; it is stored under the key sample.greeting."}
]}
