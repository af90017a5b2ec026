// Plain stand-in for the SIMS server (the real one cannot be had here),
// for local runs and tests. Everything is kept in memory only.
//
// Usage: node server.js [uid ...]   (uids given are already registered)
// Env:   PORT (default 0 = any free port); binds 127.0.0.1 only.
'use strict';

const http = require('http');
const querystring = require('querystring');
const { Server } = require('socket.io');

const subscribers = new Map(); // uid -> { cnum }
for (const uid of process.argv.slice(2)) subscribers.set(uid, { cnum: null });
const cdrs = [];
const sockets = new Map(); // uid -> socket

function send(res, httpStatus, body) {
  const text = JSON.stringify(body);
  res.writeHead(httpStatus, {
    'Content-Type': 'application/json; charset=utf-8',
    'Content-Length': Buffer.byteLength(text),
  });
  res.end(text);
}

function answer(res, status, message, data) {
  send(res, 200, { status, message, data: data || {} });
}

function login(res, form) {
  const uid = form.uid;
  if (typeof uid !== 'string' || !subscribers.has(uid)) {
    return answer(res, 1001, 'Subscriber not found.');
  }
  if (typeof form.mcc !== 'string' || form.mcc === '') {
    return answer(res, 1003, 'MCC not found.');
  }
  answer(res, 0, 'Login successful.', { uid });
}

function register(res, form) {
  const uid = form.uid;
  if (typeof uid === 'string' && subscribers.has(uid)) {
    return answer(res, 1005, 'User already exists.');
  }
  subscribers.set(uid, { cnum: form.cnum });
  answer(res, 0, 'Registered.');
}

function uploadCdr(res, records) {
  if (!Array.isArray(records)) throw new Error('not an array');
  cdrs.push(...records);
  answer(res, 0, 'Uploaded.', { count: records.length });
}

const routes = {
  '/sims-app-api/login': (res, body) => login(res, querystring.parse(body)),
  '/sims-app-api/register': (res, body) => register(res, querystring.parse(body)),
  '/sims-app-api/uploadmessage/uploadcdr': (res, body) => uploadCdr(res, JSON.parse(body)),
};

const server = http.createServer((req, res) => {
  const path = req.url.split('?')[0];
  const route = routes[path];
  if (req.method !== 'POST' || !route) {
    req.resume();
    return send(res, 404, { status: 404, message: 'Not found.' });
  }
  const chunks = [];
  req.on('data', (chunk) => chunks.push(chunk));
  req.on('end', () => {
    try {
      route(res, Buffer.concat(chunks).toString('utf8'));
    } catch (e) {
      send(res, 400, { status: 400, message: 'Bad request.' });
    }
  });
});

const io = new Server(server, { path: '/sims-notify/socket.io' });
io.on('connection', (socket) => {
  const { uid, token } = socket.handshake.query;
  if (typeof uid !== 'string' || uid === '') {
    socket.disconnect(true);
    return;
  }
  socket.data.token = token;
  sockets.set(uid, socket);
  socket.on('disconnect', () => {
    if (sockets.get(uid) === socket) sockets.delete(uid);
  });
});

server.listen(Number(process.env.PORT || 0), '127.0.0.1', () => {
  process.stdout.write('SIMS server listening on ' + server.address().port + '\n');
});
